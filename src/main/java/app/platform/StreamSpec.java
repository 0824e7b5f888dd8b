package app.platform;

/** A stream's specification: the use case it serves. */
public final class StreamSpec {
    public record UseCase(long value) {
    }

    public final UseCase useCase;

    public StreamSpec(UseCase useCase) {
        this.useCase = useCase;
    }
}
