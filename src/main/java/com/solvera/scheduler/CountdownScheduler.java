/*
 * Once a minute, counts order items whose end time is at or before now and logs that count; it
 * only reads, so the same items are counted again on later runs.
 */
package com.solvera.scheduler;

import com.solvera.entity.OrderItem;
import com.solvera.repository.OrderItemRepository;

import java.time.LocalDateTime;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 游玩计时调度器 — 每分钟检测已到期的游玩会话并记录
 */
@Slf4j
@Component
@RequiredArgsConstructor
public class CountdownScheduler {

    private final OrderItemRepository orderItemRepository;

    /**
     * 每 60 秒检测一次：是否有游玩时长耗尽
     */
    @Scheduled(fixedRate = 60_000)
    public void checkExpiredSessions() {
        LocalDateTime now = LocalDateTime.now();
        // 查询所有 endTime <= now 的 OrderItem
        List<OrderItem> expired =
                orderItemRepository.findByEndTimeLessThanEqual(now);
        // Runs with no expired items stay silent, and nothing else is done with the list.
        if (!expired.isEmpty()) {
            log.info("检测到 {} 个已结束的游玩会话", expired.size());
        }
    }
}
