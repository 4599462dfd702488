/*
 * Spring Data repository for devices, using only the inherited CRUD methods.
 */
package com.solvera.repository;

import com.solvera.entity.Device;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DeviceRepository extends JpaRepository<Device, Long> {
}
