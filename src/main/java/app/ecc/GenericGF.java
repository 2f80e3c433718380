/*
 * Builds exponent and logarithm tables for a binary Galois field from a primitive polynomial, then
 * answers field multiplication, inversion and logarithms by table lookup, with addition done as
 * XOR. The static constants are shared field instances. getZero, getOne and buildMonomial hand out
 * Axis values bound to this field, and ReedSolomonEncoder uses these together with exp and
 * getGeneratorBase.
 */
package app.ecc;

/**
 * Galois field GF(size) defined by a primitive polynomial
 */
public final class GenericGF {

    public static final GenericGF FIELD_4201_4096 = new GenericGF(4201, 4096, 1);
    public static final GenericGF FIELD_1033_1024 = new GenericGF(1033, 1024, 1);
    public static final GenericGF FIELD_67_64 = new GenericGF(67, 64, 1);
    public static final GenericGF FIELD_19_16 = new GenericGF(19, 16, 1);
    public static final GenericGF FIELD_285_256 = new GenericGF(285, 256, 0);
    public static final GenericGF FIELD_301_256 = new GenericGF(301, 256, 1);
    public static final GenericGF FIELD_256_PRIMARY = FIELD_301_256;
    public static final GenericGF FIELD_64_PRIMARY = FIELD_67_64;

    private final int[] expTable;
    private final int[] logTable;
    private final Axis zero;
    private final Axis one;
    private final int size;
    private final int primitivePoly;
    private final int generatorBase;

    public GenericGF(int primitivePoly, int size, int generatorBase) {
        this.primitivePoly = primitivePoly;
        this.size = size;
        this.generatorBase = generatorBase;
        expTable = new int[size];
        logTable = new int[size];
        int num = 1;
        // Repeated doubling with reduction fills expTable. For FIELD_19_16 the entries run 1, 2,
        // 4, 8, and then 16 reaches size, so it becomes (16 ^ 19) & 15 = 3.
        for (int index = 0; index < size; index++) {
            expTable[index] = num;
            num = num * 2;
            if (num >= size) {
                // The mask keeps the reduced value inside 0..size-1, so it is always a valid table
                // index.
                num = (num ^ primitivePoly) & (size - 1);
            }
        }
        // Only exponents 0..size-2 are recorded, since the multiplicative group has size-1
        // elements.
        for (int index = 0; index < size - 1; index++) {
            logTable[expTable[index]] = index;
        }
        // logTable[0] == 0 but this should never be used
        zero = new Axis(this, new int[]{0});
        one = new Axis(this, new int[]{1});
    }

    Axis getZero() {
        return zero;
    }

    Axis getOne() {
        return one;
    }

    /**
     * Return the monomial representing coefficient * x^degree
     */
    Axis buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        // The coefficient goes at index 0 and is followed by degree zeros.
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new Axis(this, coefficients);
    }

    public int getGeneratorBase() {
        return generatorBase;
    }

    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitivePoly) + "," + size + ')';
    }

    int exp(int id) {
        return expTable[id];
    }

    int log(int id) {
        if (id == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[id];
    }

    int inverse(int id) {
        if (id == 0) {
            throw new ArithmeticException();
        }
        // The result is exp(size-1-log(id)). Inside multiply the two logs then sum to size-1,
        // which is 0 modulo size-1.
        return expTable[size - logTable[id] - 1];
    }

    int multiply(int left, int right) {
        if (left == 0 || right == 0) {
            return 0;
        }
        // Logs are added modulo the group order. In FIELD_19_16, multiply(8, 3) gives log 3 + log
        // 4 = 7, and expTable[7] = 11.
        return expTable[(logTable[left] + logTable[right]) % (size - 1)];
    }

    /**
     * In characteristic 2, addition and subtraction are the same XOR.
     */
    static int addOrSubtract(int left, int right) {
        return left ^ right;
    }
}
