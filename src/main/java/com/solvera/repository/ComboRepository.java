/*
 * Spring Data repository for combos, with derived queries for active combos and for combos of a
 * single type.
 */
package com.solvera.repository;

import com.solvera.entity.Combo;
import com.solvera.entity.enums.ComboType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ComboRepository extends JpaRepository<Combo, Long> {
    List<Combo> findByIsActiveTrue();
    List<Combo> findByType(ComboType type);
}
