/*
 * The token store and the per-thread user context.
 */
package com.solvera;

import static org.assertj.core.api.Assertions.assertThat;

import com.solvera.common.TokenStore;
import com.solvera.common.UserContext;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Loads the full context only to get the TokenStore bean; UserContext is used through static
 * calls.
 */
@SpringBootTest
class CommonTest {

    @Autowired TokenStore tokenStore;

    @Test
    void tokenStorePutReplaceRemove() {
        tokenStore.put("t", 1L, "ADMIN");
        assertThat(tokenStore.get("t")).isEqualTo(new TokenStore.TokenInfo(1L, "ADMIN"));
        // Putting the same token again replaces its user and role; TokenInfo is compared by its
        // fields, so a freshly built one matches.
        tokenStore.put("t", 2L, "MEMBER");
        assertThat(tokenStore.get("t")).isEqualTo(new TokenStore.TokenInfo(2L, "MEMBER"));
        tokenStore.remove("t");
        // After remove, get gives null rather than an empty record.
        assertThat(tokenStore.get("t")).isNull();
    }

    @Test
    void userContextIsPerThreadAndClears() throws InterruptedException {
        UserContext.set(7L, "ADMIN");
        AtomicReference<Object> seen = new AtomicReference<>("unset");
        // The other thread reads its own copy, which was never set, so it sees null while this
        // thread holds 7.
        Thread other = new Thread(() -> seen.set(UserContext.getUserId()));
        other.start();
        other.join();
        assertThat(seen.get()).isNull();
        assertThat(UserContext.getUserId()).isEqualTo(7L);
        assertThat(UserContext.getRole()).isEqualTo("ADMIN");
        // clear drops both the user id and the role for this thread.
        UserContext.clear();
        assertThat(UserContext.getUserId()).isNull();
        assertThat(UserContext.getRole()).isNull();
    }
}
