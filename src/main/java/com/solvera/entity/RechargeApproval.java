/*
 * A user's request to recharge, waiting for or given approval; its creation time is filled in by
 * JPA auditing.
 */
package com.solvera.entity;

import com.solvera.entity.enums.RechargeStatus;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * Each row is one request from one user, and its status moves it from waiting to approved.
 */
@Getter
@Setter
@Entity
@EntityListeners(AuditingEntityListener.class)
public class RechargeApproval {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * A user can have many requests; the repository's findByUser_Id queries reach the id through
     * this association.
     */
    @ManyToOne
    private User user;

    /**
     * Stored as the constant's name, so renaming PENDING or APPROVED would leave saved rows
     * unreadable.
     */
    @Enumerated(EnumType.STRING)
    private RechargeStatus status;

    /**
     * Stamped by the auditing listener on first save; the newest-first pages sort on it.
     */
    @CreatedDate
    private LocalDateTime createdAt;
}
