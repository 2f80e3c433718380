/*
 * Performs systematic Reed-Solomon encoding in place: the leading data symbols of the array are
 * kept and the trailing ecBytes slots are overwritten with check symbols. Generator polynomials
 * are built one degree at a time and cached in a list seeded with the constant 1, so later calls
 * reuse earlier products.
 */
package app.ecc;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Reed-Solomon encoding
 */
public final class ReedSolomonEncoder {
    private final List generators;
    private final GenericGF field;

    public ReedSolomonEncoder(GenericGF field) {
        this.field = field;
        generators = new ArrayList();
        generators.add(new Axis(field, new int[]{1}));
    }

    private Axis buildGenerator(int size) {
        // Only missing degrees are computed, each by multiplying the previous generator by one
        // more factor.
        if (size >= generators.size()) {
            Axis lastGenerator = (Axis) generators.get(generators.size() - 1);

            for (int index = generators.size(); index <= size; index++) {
                // The factor for degree index uses exp(index-1+base). With base 1, degree 2
                // multiplies in factors built from exp(1) and exp(2).
                int[] coefficients = new int[]{1, field.exp(index - 1 + field.getGeneratorBase())};
                lastGenerator = lastGenerator.multiply(new Axis(field, coefficients));
                generators.add(lastGenerator);
            }
        }
        return (Axis) generators.get(size);
    }

    public void encode(int[] toEncode, int ecBytes) {
        if (ecBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }

        // toEncode holds the data followed by ecBytes slots. For example, length 10 with ecBytes 4
        // gives 6 data symbols.
        int dataBytes = toEncode.length - ecBytes;
        if (dataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }

        Axis generator = buildGenerator(ecBytes);
        int[] infoCoefficients = new int[dataBytes];
        System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
        Axis info = new Axis(field, infoCoefficients);
        // The data is shifted up by ecBytes degrees, which makes room for the check symbols after
        // it.
        info = info.multiplyByMonomial(ecBytes, 1);

        // Element 1 of divide's result supplies the check symbols.
        Axis remainder = info.divide(generator)[1];
        int[] coefficients = remainder.getCoefficients();
        // A result shorter than ecBytes is left-padded with zeros. With ecBytes 4 and 3
        // coefficients, one zero is written at dataBytes and the 3 values follow it.
        int numZeroCoefficients = ecBytes - coefficients.length;

        for (int index = 0; index < numZeroCoefficients; index++) {
            toEncode[dataBytes + index] = 0;
        }

        System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
    }
}
