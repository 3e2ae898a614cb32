package event.stream.callback;

/**
 * Receives the events posted under the key it is subscribed with.
 */
public interface EventConsumer {
    void accept(Object o) throws Exception;
}
