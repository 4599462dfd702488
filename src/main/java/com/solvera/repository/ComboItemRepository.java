/*
 * Spring Data repository for combo items, which are listed and deleted by the id of their owning
 * combo.
 */
package com.solvera.repository;

import com.solvera.entity.ComboItem;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ComboItemRepository extends JpaRepository<ComboItem, Long> {
    List<ComboItem> findByComboId(Long comboId);
    void deleteByComboId(Long comboId);
}
