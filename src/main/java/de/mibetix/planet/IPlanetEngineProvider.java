package de.mibetix.planet;

/**
 * A responder that runs on the central planet server and offers its planet engine.
 */
public interface IPlanetEngineProvider {

    /**
     * The engine used to look up the rights of planet logins.
     */
    public PlanetEngine getPlanetEngine();

}
