// Stand-in for a host product enum, passed to Aaaa_bp.log as its first constant.
public enum Aaaa_bu {
    eu
}
