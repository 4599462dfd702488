/*
 * Keeps user balances and points in step with a transaction log: deduct and recharge change the
 * balance by the given amount and write a matching log row, while awardPoints turns a spend amount
 * into points through a configured rate and writes no log row. Every method reloads the user by id
 * and fails with NOT_FOUND when it is absent, and each runs in a Spring transaction, joining one
 * the caller already holds.
 */
package com.solvera.service;

import com.solvera.common.BusinessException;
import com.solvera.common.ResultCode;
import com.solvera.entity.TransactionLog;
import com.solvera.entity.User;
import com.solvera.entity.enums.TxType;
import com.solvera.repository.TransactionLogRepository;
import com.solvera.repository.UserRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 钱包服务 — 扣余额、充值、奖励积分，扣余额使用乐观锁 + 重试
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class WalletService {

    private final UserRepository userRepository;
    private final TransactionLogRepository txLogRepository;
    private final ConfigService configService;
    private final TransactionTemplate transactionTemplate;

    private static final int MAX_RETRY = 3;

    /**
     * 扣减余额（乐观锁 + 重试 3 次）
     */
    public void deduct(Long userId, BigDecimal amount, String remark) {
        // Each attempt runs in a transaction of its own (or joins the caller's) and re-reads the
        // user, so a retry sees the latest balance; only OptimisticLockingFailureException, which
        // a conflict raises at the attempt's commit, leads to another pass, so a BusinessException
        // such as a low balance leaves at once.
        for (int i = 0; i < MAX_RETRY; i++) {
            try {
                transactionTemplate.executeWithoutResult(status -> {
                    User user = userRepository.findById(userId)
                            .orElseThrow(() -> new BusinessException(ResultCode.NOT_FOUND, "用户不存在"));
                    // For example, a balance of 50 and an amount of 80 fails with BALANCE_NOT_ENOUGH
                    // before anything is saved.
                    if (user.getBalance().compareTo(amount) < 0) {
                        throw new BusinessException(ResultCode.BALANCE_NOT_ENOUGH);
                    }
                    user.setBalance(user.getBalance().subtract(amount));
                    userRepository.save(user);

                    TransactionLog txLog = new TransactionLog();
                    txLog.setUser(user);
                    txLog.setType(TxType.CONSUME);
                    // Consumption is stored as a negative amount, so deducting 30 logs -30, while
                    // recharge logs the amount as given.
                    txLog.setAmount(amount.negate());
                    txLog.setRemark(remark);
                    txLogRepository.save(txLog);
                });
                return;
            } catch (OptimisticLockingFailureException e) {
                log.warn("扣余额乐观锁冲突，重试 {}/{}", i + 1, MAX_RETRY);
                // After the third conflict, when i equals 2, the failure becomes an
                // OPTIMISTIC_LOCK error instead of another retry.
                if (i == MAX_RETRY - 1) throw new BusinessException(ResultCode.OPTIMISTIC_LOCK);
            }
        }
    }

    /**
     * 充值
     */
    @Transactional
    public void recharge(Long userId, BigDecimal amount, String remark) {
        User user = userRepository.findById(userId)
                .orElseThrow(() -> new BusinessException(ResultCode.NOT_FOUND, "用户不存在"));
        user.setBalance(user.getBalance().add(amount));
        userRepository.save(user);

        TransactionLog txLog = new TransactionLog();
        txLog.setUser(user);
        txLog.setType(TxType.RECHARGE);
        txLog.setAmount(amount);
        txLog.setRemark(remark);
        txLogRepository.save(txLog);
    }

    /**
     * 奖励积分（按金额比例）
     */
    @Transactional(propagation = Propagation.REQUIRED)
    public void awardPoints(Long userId, BigDecimal amount) {
        User user = userRepository.findById(userId)
                .orElseThrow(() -> new BusinessException(ResultCode.NOT_FOUND, "用户不存在"));
        BigDecimal rate = configService.getPointsEarnRate();
        // Points are the amount times the rate, rounded half up to a whole number: 25.5 at a rate
        // of 0.1 gives 2.55, so 3 points; a result of zero or less saves nothing.
        int earned = amount.multiply(rate).setScale(0, RoundingMode.HALF_UP).intValue();
        if (earned > 0) {
            user.setPoints(user.getPoints() + earned);
            userRepository.save(user);
        }
    }
}
