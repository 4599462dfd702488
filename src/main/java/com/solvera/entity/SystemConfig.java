/*
 * One key-value setting; the value is kept as a string and parsed by its reader. Its column is not
 * named value, a word the databases reserve.
 */
package com.solvera.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
public class SystemConfig {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String configKey;

    @Column(name = "config_value")
    private String value;
}
