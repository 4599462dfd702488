/*
 * Spring Data repository for order items, split by end time around a given moment.
 */
package com.solvera.repository;

import com.solvera.entity.OrderItem;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface OrderItemRepository extends JpaRepository<OrderItem, Long> {
    List<OrderItem> findByOrderId(Long orderId);

    /**
     * Strictly after, while the query below includes equality, so any item with an end time falls
     * in exactly one list.
     */
    List<OrderItem> findByEndTimeAfter(LocalDateTime now);

    List<OrderItem> findByEndTimeLessThanEqual(LocalDateTime now);
}
