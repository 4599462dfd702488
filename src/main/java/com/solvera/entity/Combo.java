/*
 * A combo offer of a given type, which can be switched off without deleting it.
 */
package com.solvera.entity;

import com.solvera.entity.enums.ComboType;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
public class Combo {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Boolean isActive;

    @Enumerated(EnumType.STRING)
    private ComboType type;
}
