/*
 * Spring Data repository for recharge approval requests, filtered by status or paged newest first.
 */
package com.solvera.repository;

import com.solvera.entity.RechargeApproval;
import com.solvera.entity.enums.RechargeStatus;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface RechargeApprovalRepository extends JpaRepository<RechargeApproval, Long> {
    List<RechargeApproval> findByStatus(RechargeStatus status);
    /**
     * The underscore makes Spring Data follow the user association to its id instead of looking
     * for a userId property.
     */
    Page<RechargeApproval> findByUser_IdOrderByCreatedAtDesc(Long userId, Pageable pageable);
    /**
     * Pages over every request from all users, newest first.
     */
    Page<RechargeApproval> findAllByOrderByCreatedAtDesc(Pageable pageable);
}
