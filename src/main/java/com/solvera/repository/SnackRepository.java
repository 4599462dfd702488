/*
 * Spring Data repository for snacks, with a derived query listing all snacks of one type.
 */
package com.solvera.repository;

import com.solvera.entity.Snack;
import com.solvera.entity.enums.SnackType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SnackRepository extends JpaRepository<Snack, Long> {
    List<Snack> findByType(SnackType type);
}
