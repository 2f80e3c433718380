// Build step run by tools/aapt.sh (as a single-file program): rewrites a library's classes.jar that
// was compiled against the old Android support library to the AndroidX names, with the Jetifier's
// own mapping, in place. usage: java -cp <jetifier-processor and its dependencies> Jetify.java <jar>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) throws Exception {
        // args[0] is required: with no argument this throws ArrayIndexOutOfBoundsException before
        // any work is done.
        File jar = new File(args[0]);
        // The result is written beside the input (classes.jar gives classes.jar.jetified.jar), so
        // the input is not overwritten during the transform.
        File out = new File(args[0] + ".jetified.jar");
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        processor.transform2(Set.of(new FileMapping(jar, out)), true, false);
        // The move runs only after transform2 returns, so an exception leaves the input jar
        // untouched; REPLACE_EXISTING is needed because the input still exists.
        Files.move(out.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
