/*
 * Enum with three constants, Y, N and UNK, and no state.
 */
package app.state;

public enum TriState
{
    Y,
    N,
    UNK;

    TriState()
    {
    }
}
