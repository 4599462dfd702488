/*
 * A drink or snack on sale, with its regular and member price.
 */
package com.solvera.entity;

import com.solvera.entity.enums.SnackType;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Carries both prices as stored columns; nothing here computes the member price from the regular
 * one.
 */
@Getter
@Setter
@Entity
public class Snack {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;
    private BigDecimal price;

    /**
     * Kept as the enum name; findByType(SnackType.SNACK) matches on that string.
     */
    @Enumerated(EnumType.STRING)
    private SnackType type;

    private String remark;
    /**
     * Stored on its own rather than derived from price or a discount setting.
     */
    private BigDecimal memberPrice;
}
