/*
 * A bookable play duration with its regular and member price.
 */
package com.solvera.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * One row per bookable length; the seeded slots are 30, 60 and 120 minutes.
 */
@Getter
@Setter
@Entity
public class TimeSlot {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Integer durationMinutes;
    /**
     * Both prices are stored per slot; nothing here scales them by the duration.
     */
    private BigDecimal basePrice;
    private BigDecimal memberPrice;
}
