/*
 * Spring Data repository for orders, queried per user by page or by status.
 */
package com.solvera.repository;

import com.solvera.entity.Order;
import com.solvera.entity.enums.OrderStatus;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface OrderRepository extends JpaRepository<Order, Long> {
    /**
     * Returns one page of a user's orders, newest first by creation time; the caller's Pageable
     * sets the page number and size.
     */
    Page<Order> findByUserIdOrderByCreatedAtDesc(Long userId, Pageable pageable);

    List<Order> findByUserIdAndStatus(Long userId, OrderStatus status);
}
