// Stand-in for the ads SDK's mediation adapter creator (the SDK is not served here).
package unnamed;

public class MediationAdapterCreator {
}
