package com.spring.makeup.giftbox;

/**
 * Uniform random floats for the particle sprites. Upper bounds are exclusive, so
 * (int) getRandom(0, n) is a valid index into an array of length n.
 */
class Random {
    private final java.util.Random mRandom = new java.util.Random();

    /**
     * A value in [0, upper).
     */
    public float getRandom(float upper) {
        return mRandom.nextFloat() * upper;
    }

    /**
     * A value in [lower, upper).
     */
    public float getRandom(float lower, float upper) {
        return lower + getRandom(upper - lower);
    }
}
