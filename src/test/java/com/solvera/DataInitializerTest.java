/*
 * The started program seeds its data once, and running the initializer again adds nothing.
 */
package com.solvera;

import static org.assertj.core.api.Assertions.assertThat;

import com.solvera.config.DataInitializer;
import com.solvera.entity.Game;
import com.solvera.entity.TimeSlot;
import com.solvera.entity.User;
import com.solvera.entity.enums.Role;
import com.solvera.repository.DeviceRepository;
import com.solvera.repository.GameRepository;
import com.solvera.repository.SnackRepository;
import com.solvera.repository.SystemConfigRepository;
import com.solvera.repository.TimeSlotRepository;
import com.solvera.repository.UserRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

/**
 * Startup seeding happens outside this test's transaction and stays; anything the rerun writes
 * would be rolled back afterwards.
 */
@SpringBootTest
@Transactional
class DataInitializerTest {

    @Autowired DataInitializer dataInitializer;
    @Autowired UserRepository userRepository;
    @Autowired DeviceRepository deviceRepository;
    @Autowired GameRepository gameRepository;
    @Autowired TimeSlotRepository timeSlotRepository;
    @Autowired SnackRepository snackRepository;
    @Autowired SystemConfigRepository systemConfigRepository;

    @Test
    void seedsOnceAndAddsNothingOnRerun() throws Exception {
        // The first check sees what startup already wrote; running again and checking the same
        // exact counts shows existing rows are skipped, not duplicated.
        assertSeeded();
        dataInitializer.run();
        assertSeeded();
    }

    private void assertSeeded() {
        // get(0) comes before the count check, so an empty table fails with an exception rather
        // than a count mismatch.
        User admin = userRepository.findAll().get(0);
        assertThat(userRepository.count()).isEqualTo(1);
        assertThat(admin.getUsername()).isEqualTo("admin");
        // Compared with the raw configured string, so the initializer saves the password without
        // encoding it.
        assertThat(admin.getPassword()).isEqualTo("test-secret");
        assertThat(admin.getRole()).isEqualTo(Role.ADMIN);
        assertThat(admin.getBalance()).isEqualByComparingTo(new BigDecimal("9999"));
        assertThat(admin.getPoints()).isZero();
        // Measured from LocalDate.now() at assertion time, so it holds when seeding and the check
        // fall on the same day.
        assertThat(admin.getMemberExpireDate()).isEqualTo(LocalDate.now().plusYears(10));
        assertThat(deviceRepository.findAll()).extracting("name").containsExactlyInAnyOrder("PS5", "Switch");
        List<Game> games = gameRepository.findAll();
        assertThat(games).extracting("name").containsExactlyInAnyOrder("艾尔登法环", "马里奥赛车", "街机合集");
        // A game is universal exactly when it has no device; getIsUniversal unboxes here, so a
        // null flag fails with an exception.
        assertThat(games).allMatch(g -> g.getIsUniversal() == (g.getDevice() == null));
        assertThat(games).filteredOn(Game::getIsUniversal).extracting("name").containsExactly("街机合集");
        assertThat(timeSlotRepository.findAll()).extracting(TimeSlot::getDurationMinutes)
                .containsExactlyInAnyOrder(30, 60, 120);
        assertThat(snackRepository.count()).isEqualTo(3);
        // Exactly these three keys are seeded; ConfigService.getPointsEarnRate reads
        // points_earn_rate and throws NOT_FOUND without it.
        assertThat(systemConfigRepository.findAll()).extracting("configKey")
                .containsExactlyInAnyOrder("points_exchange_rate", "member_discount_rate", "points_earn_rate");
    }
}
