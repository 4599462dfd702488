/*
 * Whether a snack is a drink or something to eat.
 */
package com.solvera.entity.enums;

public enum SnackType {
    DRINK, SNACK
}
