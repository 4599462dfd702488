/*
 * A member or admin account with its wallet: balance, points and membership expiry. The version
 * field gives optimistic locking, which WalletService.deduct retries on.
 */
package com.solvera.entity;

import com.solvera.entity.enums.Role;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Version;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "users")
public class User {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String username;
    private String password;

    @Enumerated(EnumType.STRING)
    private Role role;

    private BigDecimal balance;
    private Integer points;
    private LocalDate memberExpireDate;

    @Version
    private Long version;
}
