/*
 * Singleton schema datatype registered under the name "none". Its overrides give fixed results
 * whatever the input: m is false for every literal, k returns null, l returns m0_2.e and N returns
 * -2.
 */
package app.schema.types;

import app.validation.DatatypeContext;

import com.ctc.wstx.shaded.msv_core.datatype.xsd.A0_2;
import com.ctc.wstx.shaded.msv_core.datatype.xsd.f_2;
import com.ctc.wstx.shaded.msv_core.datatype.xsd.m0_2;

/**
 * Datatype named "none" that accepts no literal and creates no value.
 */
public class NoneDatatype extends f_2 {

    public static final NoneDatatype theInstance = new NoneDatatype();

    /**
     * The private constructor leaves theInstance as the only instance.
     */
    private NoneDatatype() {
        super("none");
    }

    @Override
    public boolean m(String literal, DatatypeContext context) {
        return false;
    }

    @Override
    public final A0_2 l() {
        return m0_2.e;
    }

    @Override
    public Object k(String content, DatatypeContext context) {
        return null;
    }

    @Override
    public int N(String value) {
        return -2;
    }

}
