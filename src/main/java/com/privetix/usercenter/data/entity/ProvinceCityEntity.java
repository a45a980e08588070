/*
 * Read-only province model with its city names; the fields have no setters and are filled by
 * parsing.
 */
package com.privetix.usercenter.data.entity;

import java.util.List;

/**
 * One province of the province.json asset with its cities.
 */
public class ProvinceCityEntity {
    private String name;
    private List<String> city;

    public String getName() {
        return name;
    }

    public List<String> getCity() {
        return city;
    }
}
