package core;

/**
 * Implementation of {@link Component} that adds no behaviour of its own.
 */
public class EmptyComponent implements Component
{
}
