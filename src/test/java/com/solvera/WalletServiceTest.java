/*
 * Deduct, recharge and points through the Spring beans, and the retry on optimistic-lock
 * conflicts through a repository that always reports one.
 */
package com.solvera;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowableOfType;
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

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import org.assertj.core.api.ThrowableAssert.ThrowingCallable;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class WalletServiceTest {

    @Autowired WalletService walletService;
    @Autowired UserRepository userRepository;
    @Autowired TransactionLogRepository txLogRepository;
    @Autowired ConfigService configService;

    private User user(String balance) {
        User u = new User();
        u.setUsername("member");
        u.setBalance(new BigDecimal(balance));
        u.setPoints(0);
        return userRepository.save(u);
    }

    private ResultCode failure(ThrowingCallable call) {
        return catchThrowableOfType(BusinessException.class, call).getResultCode();
    }

    @Test
    void deductAndRechargeChangeBalanceAndLog() {
        User u = user("100");
        walletService.deduct(u.getId(), new BigDecimal("30"), "play");
        walletService.recharge(u.getId(), new BigDecimal("50"), "cash");
        assertThat(userRepository.findById(u.getId()).get().getBalance()).isEqualByComparingTo("120");
        List<TransactionLog> logs = txLogRepository.findAll();
        assertThat(logs).extracting(TransactionLog::getType).containsExactly(TxType.CONSUME, TxType.RECHARGE);
        assertThat(logs.get(0).getAmount()).isEqualByComparingTo("-30");
        assertThat(logs.get(1).getAmount()).isEqualByComparingTo("50");
    }

    @Test
    void deductFailsOnLowBalanceOrUnknownUser() {
        User u = user("50");
        assertThat(failure(() -> walletService.deduct(u.getId(), new BigDecimal("80"), "play")))
                .isEqualTo(ResultCode.BALANCE_NOT_ENOUGH);
        assertThat(userRepository.findById(u.getId()).get().getBalance()).isEqualByComparingTo("50");
        assertThat(txLogRepository.count()).isZero();
        assertThat(failure(() -> walletService.deduct(-1L, BigDecimal.ONE, "play")))
                .isEqualTo(ResultCode.NOT_FOUND);
    }

    @Test
    void deductRetriesConflictsThenFails() {
        UserRepository conflicting = mock(UserRepository.class);
        User u = new User();
        u.setBalance(new BigDecimal("100"));
        when(conflicting.findById(1L)).thenReturn(Optional.of(u));
        when(conflicting.save(u)).thenThrow(new OptimisticLockingFailureException("conflict"));
        WalletService wallet = new WalletService(conflicting, txLogRepository, configService);
        assertThat(failure(() -> wallet.deduct(1L, BigDecimal.TEN, "play"))).isEqualTo(ResultCode.OPTIMISTIC_LOCK);
        verify(conflicting, times(3)).save(u);
    }

    @Test
    void awardPointsRoundsHalfUpAndSkipsZero() {
        User u = user("0");
        walletService.awardPoints(u.getId(), new BigDecimal("25.5"));
        assertThat(userRepository.findById(u.getId()).get().getPoints()).isEqualTo(26);
        walletService.awardPoints(u.getId(), new BigDecimal("0.4"));
        walletService.awardPoints(u.getId(), new BigDecimal("-3"));
        assertThat(userRepository.findById(u.getId()).get().getPoints()).isEqualTo(26);
    }
}
