/*
 * A game, bound to one device or marked universal and playable on every device.
 */
package com.solvera.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
public class Game {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String name;
    private String description;
    private String remark;
    private Boolean isUniversal;

    @ManyToOne
    private Device device;

    private BigDecimal memberPrice;
}
