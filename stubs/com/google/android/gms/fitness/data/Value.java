// Stand-in for play-services-fitness (not on the registry): a plain stand-in with the members the app calls.
package com.google.android.gms.fitness.data;

public final class Value {
    private final int value;

    Value(int value) { this.value = value; }

    public int asInt() { return value; }

    @Override
    public String toString() { return String.valueOf(value); }
}
