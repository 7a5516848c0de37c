package audio.source.client;

/**
 * Each constant maps to one SourceManagerClient call in QueuedCall.run. The two change-source
 * entries differ only in insertInStack.
 */
enum SourceMethod {
    /**
     * Identifier for {@link SourceManagerClient#register(int)}.
     */
    REGISTER,
    /**
     * Identifier for {@link SourceManagerClient#unregister(int)}.
     */
    UNREGISTER,
    /**
     * Identifier for {@link SourceManagerClient#requestChangeSource(int, boolean)}.
     */
    REQUEST_CHANGE_SOURCE,
    /**
     * Identifier for {@link SourceManagerClient#requestChangeSource(int, boolean)} with insert in stack.
     */
    REQUEST_CHANGE_SOURCE_INSERT,
    /**
     * Identifier for {@link SourceManagerClient#notifyAudioSourceStopped(int)}.
     */
    ON_AUDIO_SOURCE_STOPPED,
    /**
     * Identifier for {@link SourceManagerClient#unregisterAll()}.
     */
    UNREGISTER_ALL;
}
