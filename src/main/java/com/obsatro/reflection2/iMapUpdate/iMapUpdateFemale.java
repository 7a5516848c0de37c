/*
 * Declares map update operations. Each of the thirteen methods takes an int reqId first and
 * returns void, so no result comes back through the call itself. All of them declare channel and
 * marshal failures. Only the three that take arrays, directly or inside the auto-fetch
 * configuration, also declare ReflectionBadParameterException.
 */
package com.obsatro.reflection2.iMapUpdate;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iMapUpdateFemale extends iMapUpdate {
   int __INTERFACE_ID = 178;
   /**
    * This string equals the simple name of the parent interface iMapUpdate.
    */
   String __INTERFACE_NAME = "iMapUpdate";
   boolean __IS_MALE = false;
   boolean __IS_FEMALE = true;

   void GetUpdateSource(int reqId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

   void ResetUpdateSource(int reqId, String uri) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

   /**
    * catalogType and versionType are short to match the catalog type and version type constants;
    * coverages is an array of coverage records.
    */
   void GetUpdateCatalog(int reqId, short catalogType, iMapUpdate$TiMapUpdateCoverage[] coverages, short versionType) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

   void AddJob(int reqId, short jobType, int packageId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

   /**
    * Takes many job requests at once, each carrying the jobType and packageId that AddJob takes
    * singly.
    */
   void AddJobs(int reqId, iMapUpdate$TiMapUpdateJobRequest[] jobRequests) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

   void CancelJob(int reqId, int jobId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

   void GetJobInfo(int reqId, int jobId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

   /**
    * jobType is a boxed Short, unlike the primitive short used elsewhere, so callers can pass
    * null.
    */
   void GetJobList(int reqId, Short jobType) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

   void GetUpdatePackageInfo(int reqId, int packageId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

   void GetFetchDirectory(int reqId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

   void ResetFetchDirectory(int reqId, String fetchDirectory) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

   void GetAutoFetchConfiguration(int reqId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

   /**
    * The configuration nests an array of config items, each with its own coverage and connection
    * value.
    */
   void SetAutoFetchConfiguration(int reqId, iMapUpdate$TiMapUpdateAutoFetchConfiguration configuration) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
