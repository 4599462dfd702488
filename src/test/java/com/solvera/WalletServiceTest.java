/*
 * Deduct, recharge and points through the Spring beans, and the retry on optimistic-lock
 * conflicts: after a recharge commits between deduct's read and its write, and through a
 * repository that always reports one.
 */
package com.solvera;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowableOfType;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.solvera.common.BusinessException;
import com.solvera.common.ResultCode;
import com.solvera.entity.TransactionLog;
import com.solvera.entity.User;
import com.solvera.entity.enums.TxType;
import com.solvera.repository.TransactionLogRepository;
import com.solvera.repository.UserRepository;
import com.solvera.service.ConfigService;
import com.solvera.service.WalletService;

import jakarta.persistence.EntityManager;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import org.assertj.core.api.ThrowableAssert.ThrowingCallable;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The user repository is a Mockito spy, so single tests can stub findById while other calls reach
 * the database; tests roll back unless they opt out.
 */
@SpringBootTest
@Transactional
class WalletServiceTest {

    @Autowired WalletService walletService;
    @MockitoSpyBean UserRepository userRepository;
    @Autowired TransactionLogRepository txLogRepository;
    @Autowired ConfigService configService;
    @Autowired EntityManager entityManager;
    @Autowired TransactionTemplate transactionTemplate;

    /**
     * Every user gets the same username; rollback or the manual cleanup keeps them from piling up.
     */
    private User user(String balance) {
        User u = new User();
        u.setUsername("member");
        u.setBalance(new BigDecimal(balance));
        u.setPoints(0);
        return userRepository.save(u);
    }

    /**
     * Returns the code of the BusinessException thrown; if none is thrown, catchThrowableOfType
     * gives null and getResultCode fails the test.
     */
    private ResultCode failure(ThrowingCallable call) {
        return catchThrowableOfType(BusinessException.class, call).getResultCode();
    }

    @Test
    void deductAndRechargeChangeBalanceAndLog() {
        User u = user("100");
        walletService.deduct(u.getId(), new BigDecimal("30"), "play");
        walletService.recharge(u.getId(), new BigDecimal("50"), "cash");
        // 100 − 30 + 50 = 120.
        assertThat(userRepository.findById(u.getId()).get().getBalance()).isEqualByComparingTo("120");
        List<TransactionLog> logs = txLogRepository.findAll();
        // Logs come back in save order: the deduct's CONSUME, then the recharge's RECHARGE.
        assertThat(logs).extracting(TransactionLog::getType).containsExactly(TxType.CONSUME, TxType.RECHARGE);
        // Consumption is logged as a negative amount and the recharge as given.
        assertThat(logs.get(0).getAmount()).isEqualByComparingTo("-30");
        assertThat(logs.get(1).getAmount()).isEqualByComparingTo("50");
    }

    @Test
    void deductFailsOnLowBalanceOrUnknownUser() {
        User u = user("50");
        assertThat(failure(() -> walletService.deduct(u.getId(), new BigDecimal("80"), "play")))
                .isEqualTo(ResultCode.BALANCE_NOT_ENOUGH);
        // Deducting 80 from 50 fails and leaves both the balance and the log table untouched.
        assertThat(userRepository.findById(u.getId()).get().getBalance()).isEqualByComparingTo("50");
        assertThat(txLogRepository.count()).isZero();
        // Id −1 is never generated, so the lookup finds nothing and NOT_FOUND comes back.
        assertThat(failure(() -> walletService.deduct(-1L, BigDecimal.ONE, "play")))
                .isEqualTo(ResultCode.NOT_FOUND);
    }

    /**
     * NOT_SUPPORTED turns off the test transaction so the deduct and the racing recharge commit
     * separately and the version check can fire; the end cleans up by hand.
     */
    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    void deductRetriesAfterAnotherTransactionChangedTheUser() {
        User u = user("100");
        AtomicBoolean raced = new AtomicBoolean();
        // On the first findById the stub reads the user, then commits a recharge of 10 on another
        // thread, leaving deduct holding a copy with a stale version.
        doAnswer(call -> {
            Optional<User> found = Optional.of(entityManager.find(User.class, u.getId()));
            // getAndSet lets the race happen once; later lookups, including any made by the
            // recharge, just read.
            if (!raced.getAndSet(true)) {
                CompletableFuture.runAsync(() -> walletService.recharge(u.getId(), BigDecimal.TEN, "cash")).join();
            }
            return found;
        }).when(userRepository).findById(u.getId());
        walletService.deduct(u.getId(), new BigDecimal("30"), "play");
        // The first save fails on the version; the retry rereads 110 and subtracts 30, giving 80.
        assertThat(userRepository.findById(u.getId()).get().getBalance()).isEqualByComparingTo("80");
        // Without rollback these rows would outlive the test; logs are removed before the user
        // they reference.
        txLogRepository.deleteAll();
        userRepository.deleteById(u.getId());
    }

    @Test
    void deductRetriesConflictsThenFails() {
        // A plain mock, separate from the spy, so every save throws.
        UserRepository conflicting = mock(UserRepository.class);
        User u = new User();
        u.setBalance(new BigDecimal("100"));
        when(conflicting.findById(1L)).thenReturn(Optional.of(u));
        when(conflicting.save(u)).thenThrow(new OptimisticLockingFailureException("conflict"));
        // Built by hand to take the failing repository; the other dependencies are the real beans.
        WalletService wallet = new WalletService(conflicting, txLogRepository, configService, transactionTemplate);
        assertThat(failure(() -> wallet.deduct(1L, BigDecimal.TEN, "play"))).isEqualTo(ResultCode.OPTIMISTIC_LOCK);
        // Three save attempts are made before OPTIMISTIC_LOCK is thrown.
        verify(conflicting, times(3)).save(u);
    }

    @Test
    void awardPointsRoundsHalfUpAndSkipsZero() {
        User u = user("0");
        walletService.awardPoints(u.getId(), new BigDecimal("25.5"));
        // 26 follows from the seeded points_earn_rate and half-up rounding of 25.5 times it.
        assertThat(userRepository.findById(u.getId()).get().getPoints()).isEqualTo(26);
        walletService.awardPoints(u.getId(), new BigDecimal("0.4"));
        walletService.awardPoints(u.getId(), new BigDecimal("-3"));
        // The 0.4 and −3 awards add nothing, so points stay 26.
        assertThat(userRepository.findById(u.getId()).get().getPoints()).isEqualTo(26);
    }
}
