/*
 * Starts the Spring Boot application with JPA auditing and scheduled tasks switched on, so entity
 * audit fields and scheduled methods take effect.
 */
package com.solvera;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableJpaAuditing
@EnableScheduling
public class SolveRaApplication {
    public static void main(String[] args) {
        SpringApplication.run(SolveRaApplication.class, args);
    }
}
