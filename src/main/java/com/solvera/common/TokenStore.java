/*
 * Maps token strings to the user id and role they represent, held only in process memory, so every
 * entry is lost on restart and none expires here.
 */
package com.solvera.common;

import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class TokenStore {

    private final ConcurrentHashMap<String, TokenInfo> store = new ConcurrentHashMap<>();

    /**
     * Putting a token that already exists replaces its earlier user and role.
     */
    public void put(String token, Long userId, String role) {
        store.put(token, new TokenInfo(userId, role));
    }

    public TokenInfo get(String token) {
        return store.get(token);
    }

    public void remove(String token) {
        store.remove(token);
    }

    public record TokenInfo(Long userId, String role) {}
}
