// Stand-in for the host product's probe test interface.
import com.cs.core.probe.conf.ProbeConfig;

import org.apache.click.Context;

public interface Aaaa_dk {

    boolean test(ProbeConfig _config, StringBuilder _errorOutput, Context _context);
}
