package com.solvera.repository;

import com.solvera.entity.TimeSlot;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Spring Data repository for time slots, using only inherited CRUD methods.
 */
public interface TimeSlotRepository extends JpaRepository<TimeSlot, Long> {
}
