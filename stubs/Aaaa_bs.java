// Stand-in for a host product enum, passed to Aaaa_bp.log as its second constant.
public enum Aaaa_bs {
    eh,
    ei,
    ek
}
