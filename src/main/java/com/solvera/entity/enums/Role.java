/*
 * The role of an account.
 */
package com.solvera.entity.enums;

public enum Role {
    ADMIN
}
