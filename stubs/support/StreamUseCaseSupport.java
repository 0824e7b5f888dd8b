// Stands in for CameraX's stream use-case support: the stream use-case option.
package support;

import app.platform.ConfigOption;

public class StreamUseCaseSupport {
    public static final ConfigOption defaultOption = new ConfigOption("camera2.streamSpec.streamUseCase", long.class);
}
