package tasks;

/**
 * One queued call from the game: kind picks the job, first and second are its arguments.
 */
public class Task {
    public int kind;
    public String first;
    public String second;
}
