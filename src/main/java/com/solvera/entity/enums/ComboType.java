/*
 * What a combo bundles: play time or snacks.
 */
package com.solvera.entity.enums;

public enum ComboType {
    TIME_SLOT, SNACK
}
