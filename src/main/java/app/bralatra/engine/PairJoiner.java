package app.bralatra.engine;

/**
 * Renders one map entry as key, ":::", text, which is the format getNotificationTexts splits.
 */
public final class PairJoiner extends he.j_2 implements ge.l_2 {
    public static final PairJoiner INSTANCE = new PairJoiner();

    @Override
    public final Object invoke(Object o) {
        wd.e_2 pair = (wd.e_2) o;
        hb.b_2.r(pair, "it");
        return oe.j_2.N((String) pair.a).toString() + ":::" + oe.j_2.N((String) pair.b).toString();
    }

    public PairJoiner() {
        super(1);
    }
}
