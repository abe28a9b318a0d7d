/*
 * Serializable holder of double samples, a count and a duration, exposed as public fields.
 */
package com.zennolia.app.school.modules.record.entity;

import java.io.Serializable;
import java.util.List;

public class WaveDbInfo implements Serializable {
    public List<Double> data;
    public int dbcount;
    public double duration;
}
