/*
 * Reads settings from the system config table, parsing the stored strings into the types their
 * callers use.
 */
package com.solvera.service;

import com.solvera.common.BusinessException;
import com.solvera.common.ResultCode;
import com.solvera.repository.SystemConfigRepository;

import java.math.BigDecimal;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class ConfigService {

    private final SystemConfigRepository systemConfigRepository;

    /**
     * The rate that turns a spent amount into points, from the points_earn_rate setting.
     */
    public BigDecimal getPointsEarnRate() {
        return systemConfigRepository.findByConfigKey("points_earn_rate")
                .map(c -> new BigDecimal(c.getValue()))
                .orElseThrow(() -> new BusinessException(ResultCode.NOT_FOUND));
    }
}
