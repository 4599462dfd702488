/*
 * Spring Data repository for users, with lookup and existence checks by username.
 */
package com.solvera.repository;

import com.solvera.entity.User;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserRepository extends JpaRepository<User, Long> {
    Optional<User> findByUsername(String username);
    boolean existsByUsername(String username);
}
