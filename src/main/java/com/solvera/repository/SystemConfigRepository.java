/*
 * Spring Data repository for key-value settings; findByConfigKey gives an empty Optional when the
 * key is absent.
 */
package com.solvera.repository;

import com.solvera.entity.SystemConfig;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SystemConfigRepository extends JpaRepository<SystemConfig, Long> {
    Optional<SystemConfig> findByConfigKey(String configKey);
}
