/*
 * One item of a combo.
 */
package com.solvera.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

/**
 * Holds only its id and the combo it belongs to; QueryTest finds and deletes items through the
 * owning combo's id.
 */
@Getter
@Setter
@Entity
public class ComboItem {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Many items may point at one combo, and the combo keeps no list of them.
     */
    @ManyToOne
    private Combo combo;
}
