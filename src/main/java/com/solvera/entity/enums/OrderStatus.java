/*
 * Where an order stands: not yet paid, or paid.
 */
package com.solvera.entity.enums;

public enum OrderStatus {
    PENDING, PAID
}
