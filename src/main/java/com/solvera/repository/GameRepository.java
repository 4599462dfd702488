/*
 * Spring Data repository for games, listing those bound to one device or marked universal.
 */
package com.solvera.repository;

import com.solvera.entity.Game;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GameRepository extends JpaRepository<Game, Long> {
    List<Game> findByDeviceId(Long deviceId);
    List<Game> findByIsUniversalTrue();
}
