/*
 * Seeds the database at startup with an admin account, sample devices and games, time slots,
 * snacks and three configuration values. Spring calls run once after the context is ready, because
 * the class is a command-line runner, and all repositories arrive through the Lombok-generated
 * constructor. Every step first checks whether its data already exists and skips itself if so.
 * Restarts therefore add no duplicate rows, and a partly seeded database is completed step by
 * step.
 */
package com.solvera.config;

import com.solvera.entity.Device;
import com.solvera.entity.Game;
import com.solvera.entity.Snack;
import com.solvera.entity.SystemConfig;
import com.solvera.entity.TimeSlot;
import com.solvera.entity.User;
import com.solvera.entity.enums.Role;
import com.solvera.entity.enums.SnackType;
import com.solvera.repository.DeviceRepository;
import com.solvera.repository.GameRepository;
import com.solvera.repository.SnackRepository;
import com.solvera.repository.SystemConfigRepository;
import com.solvera.repository.TimeSlotRepository;
import com.solvera.repository.UserRepository;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@RequiredArgsConstructor
public class DataInitializer implements CommandLineRunner {

    private final UserRepository userRepository;
    private final DeviceRepository deviceRepository;
    private final GameRepository gameRepository;
    private final TimeSlotRepository timeSlotRepository;
    private final SnackRepository snackRepository;
    private final SystemConfigRepository systemConfigRepository;

    @Value("${solvera.admin-password}")
    private String adminPassword;

    @Override
    public void run(String... args) {
        // The steps share no state and each has its own guard, so their order does not change the
        // result.
        initAdmin();
        initDevicesAndGames();
        initTimeSlots();
        initSnacks();
        initConfigs();
        log.info("数据初始化完成");
    }

    private void initAdmin() {
        // Keyed on the username alone: an existing admin account is left as it is, including its
        // password, balance and expiry date.
        if (!userRepository.existsByUsername("admin")) {
            User admin = new User();
            admin.setUsername("admin");
            admin.setPassword(adminPassword);
            admin.setRole(Role.ADMIN);
            admin.setBalance(new BigDecimal("9999"));
            admin.setPoints(0);
            // Membership runs ten years from the date of the first startup that creates the
            // account.
            admin.setMemberExpireDate(LocalDate.now().plusYears(10));
            userRepository.save(admin);
            log.info("已创建管理员账号: admin");
        }
    }

    private void initDevicesAndGames() {
        // The guard looks only at devices: if any device exists, neither devices nor games are
        // seeded, even when the game table is empty.
        if (deviceRepository.count() == 0) {
            Device ps5 = new Device();
            ps5.setName("PS5");
            ps5.setDescription("PlayStation 5 主机");
            ps5.setRemark("4K 120Hz，支持次世代游戏");
            // The games below link to these saved device instances, so the devices are saved
            // before them.
            deviceRepository.save(ps5);

            Device switchDevice = new Device();
            switchDevice.setName("Switch");
            switchDevice.setDescription("任天堂 Switch");
            switchDevice.setRemark("多人派对游戏首选");
            deviceRepository.save(switchDevice);

            Game g1 = new Game();
            g1.setName("艾尔登法环");
            g1.setDescription("开放世界动作 RPG");
            g1.setRemark("运行设备：PS5");
            g1.setIsUniversal(false);
            g1.setDevice(ps5);
            g1.setMemberPrice(new BigDecimal("30"));
            gameRepository.save(g1);

            Game g2 = new Game();
            g2.setName("马里奥赛车");
            g2.setDescription("竞速派对游戏");
            g2.setRemark("运行设备：Switch");
            g2.setIsUniversal(false);
            g2.setDevice(switchDevice);
            g2.setMemberPrice(new BigDecimal("20"));
            gameRepository.save(g2);

            Game g3 = new Game();
            g3.setName("街机合集");
            g3.setDescription("经典街机游戏合集");
            g3.setRemark("通用游戏，全设备可玩");
            // Marked universal and given no device, unlike the two device-bound games above.
            g3.setIsUniversal(true);
            g3.setMemberPrice(new BigDecimal("15"));
            gameRepository.save(g3);
        }
    }

    private void initTimeSlots() {
        // Seeds 30, 60 and 120 minute slots, each with a member price below its base price; for
        // example, 60 minutes costs 25, or 20 for members.
        if (timeSlotRepository.count() == 0) {
            TimeSlot t1 = new TimeSlot();
            t1.setDurationMinutes(30);
            t1.setBasePrice(new BigDecimal("15"));
            t1.setMemberPrice(new BigDecimal("12"));
            timeSlotRepository.save(t1);

            TimeSlot t2 = new TimeSlot();
            t2.setDurationMinutes(60);
            t2.setBasePrice(new BigDecimal("25"));
            t2.setMemberPrice(new BigDecimal("20"));
            timeSlotRepository.save(t2);

            TimeSlot t3 = new TimeSlot();
            t3.setDurationMinutes(120);
            t3.setBasePrice(new BigDecimal("45"));
            t3.setMemberPrice(new BigDecimal("38"));
            timeSlotRepository.save(t3);
        }
    }

    private void initSnacks() {
        // Skipped entirely once any snack exists; each seeded snack carries both a regular and a
        // lower member price.
        if (snackRepository.count() == 0) {
            Snack s1 = new Snack();
            s1.setName("可乐");
            s1.setPrice(new BigDecimal("8"));
            s1.setType(SnackType.DRINK);
            s1.setRemark("冰镇 330ml");
            s1.setMemberPrice(new BigDecimal("6"));
            snackRepository.save(s1);

            Snack s2 = new Snack();
            s2.setName("薯片");
            s2.setPrice(new BigDecimal("10"));
            s2.setType(SnackType.SNACK);
            s2.setRemark("原味");
            s2.setMemberPrice(new BigDecimal("8"));
            snackRepository.save(s2);

            Snack s3 = new Snack();
            s3.setName("绿茶");
            s3.setPrice(new BigDecimal("6"));
            s3.setType(SnackType.DRINK);
            s3.setRemark("无糖");
            s3.setMemberPrice(new BigDecimal("5"));
            snackRepository.save(s3);
        }
    }

    /**
     * Values are stored as strings, and readers must parse them, for example 0.85 as a decimal
     * rate and 100 as a whole number.
     */
    private void initConfigs() {
        saveConfig("points_exchange_rate", "100");
        saveConfig("member_discount_rate", "0.85");
        saveConfig("points_earn_rate", "1");
    }

    private void saveConfig(String key, String value) {
        // Checked per key, so a key added here is seeded on the next start, and a value already
        // edited in the database is never overwritten.
        if (systemConfigRepository.findByConfigKey(key).isEmpty()) {
            SystemConfig c = new SystemConfig();
            c.setConfigKey(key);
            c.setValue(value);
            systemConfigRepository.save(c);
        }
    }
}
