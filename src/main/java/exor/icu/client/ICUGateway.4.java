package exor.icu.client;

import java.applet.Applet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/*
The applet implements the ICUcgi interface.
The ICUGateway class defines a caching object which allow "interactive" client applications
to fetch data (tag values, groups, trend values) from ICU CGIs.
Cache is refreshed every time the corresponding setCacheXXXX method is invoked.
 */

public class ICUGateway extends Applet implements ICUcgi {
        private boolean traceCGI = false;
        //Cache of ICUdata objects
        private Hashtable cacheTags = new Hashtable(100);
        //Cache of ICUgroup objects
        private Hashtable cacheGroups = new Hashtable(100);
        //Cache of ICUtrend objects
        private Hashtable cacheTrends = new Hashtable(100);
        //Cache of ICUevent objects
        private Hashtable cacheEvents;
        //Payloads returned from CGI, to be decoded any time as an
        //ICUevent, ICUtrend, ICUdata or ICUgroup object.
        private static Vector vPayloads = null;

        private int readTrend(String trendName, long startTime, long endTime, int nSamples, float deltaTime,
                              boolean returnTS, boolean returnRT, boolean iso8601TS, boolean bounds) {
            int returnCode = fetchTrendValues(trendName, startTime, endTime, nSamples, deltaTime,
                    bounds, returnTS, returnRT, iso8601TS, true, true);

            try {
                if (returnCode != -1)
                    trace("ICUGateway.readTrend: fetchTrendValues OK.");
                else
                    trace("ICUGateway.readTrend: fetchTrendValues unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.readTrend - exception thrown: " + e.getMessage());
                returnCode = -1;
            } // catch
            return returnCode;
        } // readTrend - method

        private int readTrend(String trendName, long startTime, long endTime, int nSamples) {
            String[] payloads = (String[]) null;
            int returnCode = fetchTrendValues(trendName, startTime, endTime, nSamples, 0.0F, true, true, true, false, true, true);

            try {
                if (returnCode != -1)
                    trace("ICUGateway.readTrend: fetchTrendValues OK.");
                else
                    trace("ICUGateway.readTrend: fetchTrendValues unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.readTrend - exception thrown: " + e.getMessage());
                returnCode = -1;
            } // catch
            return returnCode;
        } // readTrend - method

        private int readTrend(String trendName, long startTime, long endTime) {
            int returnCode = fetchTrendValues(trendName, startTime, endTime, 0, 0.0F, true, true, true, false, true, true);

            try {
                if (returnCode != -1)
                    trace("ICUGateway.readTrend: fetchTrendValues OK.");
                else
                    trace("ICUGateway.readTrend: fetchTrendValues unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.readTrend - exception thrown: " + e.getMessage());
                returnCode = -1;
            } // catch
            return returnCode;
        } // readTrend - method

        //cacheTags methods
        public int setCacheTags(String tagNames) {
            int nValues;
            try {
                StringTokenizer stNames = new StringTokenizer(tagNames);
                nValues = stNames.countTokens();
                String[] tagNamesArray = new String[nValues];
                for (int i = 0; i < nValues; i++)
                    tagNamesArray[i] = stNames.nextToken();
                return setCacheTags(tagNamesArray);
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheTags - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        public int setCacheTags(String tagNames, String tagValues) {
            int nValues;
            try {
                StringTokenizer stNames = new StringTokenizer(tagNames);
                StringTokenizer stValues = new StringTokenizer(tagValues);
                nValues = stNames.countTokens();
                String[] tagNamesArray = new String[nValues];
                String[] tagValuesArray = new String[nValues];
                for (int i = 0; i < nValues; i++) {
                    tagNamesArray[i] = stNames.nextToken();
                    tagValuesArray[i] = stValues.nextToken();
                }
                return setCacheTags(tagNamesArray, tagValuesArray);
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheTags - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        public int setCacheTags(String[] tagNames) {
            int nTags = tagNames.length;
            String[] payloads;
            try {
                payloads = new String[nTags * 2]; //tagName = tagValue for each valid tag
                payloads = readTags(tagNames);

                for (int i = 0; i < nTags * 2; i++) {
                    trace("ICUGateway.setCacheTags: payloads[" + i + "]=" + payloads[i]);
                }
                cacheTags.clear();
                ICUdata tag;
                for (int i = 0; i < nTags * 2; i += 2) {
                    tag = new ICUdata(payloads[i], payloads[i + 1], traceCGI);
                    cacheTags.put(tag.getName(), tag);
                    trace("ICUGateway.setCacheTags: tag \"" + tag.getName() + "\" --->cached after invoking readTags.");
                    tag = null;
                }
                return 0;
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheTags - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        public int setCacheTags(String[] tagNames, String[] tagValues) {
            int nTags = tagNames.length;
            String[] payloads;
            try {
                payloads = new String[nTags * 2]; //tagName = tagValue for each valid tag

                payloads = writeTags(tagNames, tagValues);

                for (int i = 0; i < nTags * 2; i++) {
                    trace("ICUGateway.setCacheTags: payloads[" + i + "]=" + payloads[i]);
                }
                ICUdata tag;
                for (int i = 0; i < nTags * 2; i += 2) {
                    tag = new ICUdata(payloads[i], payloads[i + 1], traceCGI);
                    cacheTags.put(tag.getName(), tag);
                    trace("ICUGateway.setCacheTags: tag \"" + tag.getName() + "\" --->cached after invoking writeTags.");
                    tag = null;
                }
                return 0;
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheTags - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        //cacheGroups methods
        public int setCacheGroups(String groupNames) {
            String[] groupNamesArray;
            try {
                groupNamesArray = getUniqueGroupNames(groupNames);
                return setCacheGroups(groupNamesArray);
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheTags - exception thrown: " + e.getMessage());
                return -1;
            }

        }

        private String[] getUniqueGroupNames(String groupNames) {
            StringTokenizer stNames;
            int nValues;
            stNames = new StringTokenizer(groupNames);
            nValues = stNames.countTokens();
            List l = new ArrayList();

            String[] group = (String[]) null;
            for (int i = 0; i < nValues; i++) {
                String token = stNames.nextToken();
                if (!l.contains(token))
                    l.add(token);
            }
            Object[] obj = l.toArray();
            group = new String[obj.length];
            for (int j = 0; j < obj.length; j++) {
                group[j] = (String) obj[j];
                trace("groupNames[]" + (String) group[j]);
            }
            return group;
        }

        public int setCacheGroups(String[] groupNames) {
            int gBegin = -1; //start point of group
            int gEnd = -1; //end point of group
            String[] gPayloads; //string array to be readed by group
            int pElement = 0; //previous element of vector. The default is 0
            int pElements = 0; //previous elements of vector cuting from previous groups
            int gElements = 0; //elements of group in vector
            String strName; //tokenizered String
            String grpName; //grp String name
            String grpEnd; //grp next String name


            try {
                int nGroups;
                if ((nGroups = groupNames.length) == 0)
                    return -1;
                if (readGroups(groupNames) == 0) {
                    int j = 0; //counter for vPayloads. It starts equal to 0
                    for (int i = 0; i < nGroups; i++) { // for every group in groupNames[] {
                        //initialization
                        gBegin = -1;
                        gEnd = -1;
                        j = 0;
                        while ((gBegin == -1) && (j < vPayloads.size())) { //found the begining of the group
                            strName = (String) vPayloads.elementAt(j);
                            if (!strName.equals("")) {
                                StringTokenizer stNames = new StringTokenizer(strName);
                                grpName = stNames.nextToken();

                                if (grpName.equals("#" + groupNames[i].trim())) //startpoint of group
                                    gBegin = j;
                                else
                                    j++;
                            } else
                                j++;
                        }  //while

                        if (i < nGroups - 1) {
                            j = 0;
                            //found the end of group
                            while ((gEnd == -1) && (j < vPayloads.size())) {
                                strName = (String) vPayloads.elementAt(j);
                                if (!strName.equals("")) {
                                    StringTokenizer stName = new StringTokenizer(strName);
                                    grpEnd = stName.nextToken();

                                    if (grpEnd.equals("#" + groupNames[i + 1].trim()))
                                        gEnd = j;
                                    else
                                        j++;
                                } else
                                    j++;
                            } //while

                            gElements = gEnd - gBegin;
                        } else {
                            gEnd = vPayloads.size() - 1;
                            gElements = gEnd - gBegin + 1;
                        }
                        if (gElements > 1) {
                            //populate the array
                            gPayloads = new String[gElements];

                            for (int k = 0; k < gElements; k++) {
                                gPayloads[k] = (String) vPayloads.elementAt(k + gBegin);
                            } //for k - to create payloads

                        } else {
                            gPayloads = new String[3];
                            gPayloads[0] = (String) vPayloads.elementAt(0 + gBegin);
                            gPayloads[1] = "";
                            gPayloads[2] = "";
                        }


                        ICUgroup g = new ICUgroup(gPayloads, true);
                        cacheGroups.put(g.getName(), g);
                        trace("ICUGateway.setCacheGroups: group \"" + g.getName() + "\" --->cached.");
                    } //for i - to create vGroups

                    return 0;
                } else
                    return -1;

            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheGroups - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        //cacheTrends methods
        public int setCacheTrends(String trendName, long startTime, long endTime) {
            int returnCode = readTrend(trendName, startTime, endTime);

            try {
                if (returnCode != -1) {
                    trace("ICUGateway.setCacheTrend: readTrend OK.");
                    String[] payloads = new String[vPayloads.size()];
                    for (int i = 0; i < vPayloads.size(); i++) {
                        payloads[i] = (String) vPayloads.get(i);
                        trace("ICUGateway.setCacheTrend payloads[" + i + "]=" + payloads[i]);
                    }
                    ICUtrend trend = new ICUtrend(payloads, true, true, false);
                    cacheTrends.put(trendName, trend);
                    trace("ICUGateway.setCacheTrends: trend \"" + trend.getName() + "\" --->cached.");


                } else
                    trace("ICUGateway.setCacheTrends: readTrend unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.setCacheTrends - exception thrown: " + e.getMessage());
                returnCode = -1;
            }


            return returnCode;
        }

        //cacheTrends methods
        public int setCacheTrends(String trendName, long startTime, long endTime, int nSamples) {
            int returnCode = readTrend(trendName, startTime, endTime, nSamples);

            try {
                if (returnCode != -1) {
                    trace("ICUGateway.setCacheTrend: readTrend OK.");
                    String[] payloads = new String[vPayloads.size()];
                    for (int i = 0; i < vPayloads.size(); i++) {
                        System.out.println((String) vPayloads.get(i));
                        payloads[i] = (String) vPayloads.get(i);

                    } // for
                    ICUtrend trend = new ICUtrend(payloads, true, true, false);
                    cacheTrends.put(trendName, trend);
                    trace("ICUGateway.setCacheTrends: trend \"" + trend.getName() + "\" --->cached.");

                } else
                    trace("ICUGateway.setCacheTrends: readTrend unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.setCacheTrends - exception thrown: " + e.getMessage());
                returnCode = -1;
            }
            return returnCode;
        }//set cahce trends

        public int setCacheTrends(String trendName, long startTime, long endTime, int nSamples, float deltaTime,
                                  boolean returnTS, boolean returnRT, boolean iso8601TS, boolean bounds) {
            int returnCode = readTrend(trendName, startTime, endTime, nSamples, deltaTime, returnTS, returnRT, iso8601TS, bounds);

            try {
                if (returnCode != -1) {
                    String[] payloads = new String[vPayloads.size()];
                    for (int i = 0; i < vPayloads.size(); i++)
                        payloads[i] = (String) vPayloads.get(i);
                    ICUtrend trend = new ICUtrend(payloads, returnTS, returnRT, iso8601TS);
                    cacheTrends.put(trendName, trend);
                    trace("ICUGateway.setCacheTrends: trend \"" + trend.getName() + "\" --->cached.");
                } else
                    trace("ICUGateway.setCacheTrends: readTrend unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.setCacheTrends - exception thrown: " + e.getMessage());
                returnCode = -1;
            }
            return returnCode;
        }

        //cacheActivateGroup methods
        public int setCacheActivateGroup(String groupNames, String leaseTime) {
            int nValues;
            try {
                StringTokenizer stNames = new StringTokenizer(groupNames);
                StringTokenizer stValues = new StringTokenizer(leaseTime);
                nValues = stNames.countTokens();
                String[] groupNamesArray = new String[nValues];
                String[] leaseTimeArray = new String[nValues];
                for (int i = 0; i < nValues; i++) {
                    groupNamesArray[i] = stNames.nextToken();
                    leaseTimeArray[i] = stValues.nextToken();
                }
                return setCacheActivateGroup(groupNamesArray, leaseTimeArray);
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheActivateGroup - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        public int setCacheActivateGroup(String[] groupNames, String[] leaseTime) {
            int nGroups = groupNames.length;
            String[] payloads;
            try {
                payloads = new String[nGroups * 2]; //tagName = tagValue for each valid tag
                payloads = activateGroups(groupNames, leaseTime);

                for (int i = 0; i < nGroups * 2; i++) {
                    trace("ICUGateway.setCacheActivateGroup: payloads[" + i + "]=" + payloads[i]);
                }
                cacheTags.clear();
                ICUdata activateGrp;
                for (int i = 0; i < nGroups * 2; i += 2) {
                    activateGrp = new ICUdata(payloads[i], payloads[i + 1], "LEASEMNG");
                    cacheTags.put(activateGrp.getName(), activateGrp);
                    trace("ICUGateway.setCacheActivateGroup: grp \"" + activateGrp.getName() + "\" --->cached after invoking setCacheActivateGroup.");
                    activateGrp = null;
                }
                return 0;
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheActivateGroup - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        //cacheDeactivateGroup methods
        public int setCacheDeactivateGroup(String groupNames) {
            int nValues;
            try {
                StringTokenizer stNames = new StringTokenizer(groupNames);
                nValues = stNames.countTokens();
                String[] groupNamesArray = new String[nValues];
                for (int i = 0; i < nValues; i++)
                    groupNamesArray[i] = stNames.nextToken();
                return setCacheDeactivateGroup(groupNamesArray);
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheDeactivateGroup - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        public int setCacheDeactivateGroup(String[] groupNames) {
            int nTags = groupNames.length;
            String[] payloads;
            try {
                payloads = new String[nTags * 2];
                payloads = deactivateGroup(groupNames);
                String dummyValue = "";
                for (int i = 0; i < nTags * 2; i++) {
                    trace("ICUGateway.setCacheDeactivateGroup: payloads[" + i + "]=" + payloads[i]);
                }
                cacheTags.clear();
                ICUdata tag;
                for (int i = 0; i < nTags * 2; i += 2) {
                    tag = new ICUdata(payloads[i], dummyValue, traceCGI);
                    cacheTags.put(tag.getName(), tag);
                    trace("ICUGateway.setCacheDeactivateGroup: grp \"" + tag.getName() + "\" --->cached after invoking setCacheDeactivateGroup.");
                    tag = null;
                }
                return 0;
            }
            catch (Exception e) {
                System.out.println("ICUGateway.setCacheDeactivateGroup - exception thrown: " + e.getMessage());
                return -1;
            }
        }

        //cacheEvents methods
        public int setCacheEvents(String eventType, int subType, long startTime, long endTime, int nSamples,
                                  float deltaTime, boolean returnTS, boolean bounds) {
            int returnCode = readEvents(eventType, subType, startTime, endTime, nSamples, deltaTime, returnTS, bounds);

            try {
                if (returnCode != -1) {
                    String[] payloads = new String[vPayloads.size()];
                    for (int i = 0; i < vPayloads.size(); i++)
                        payloads[i] = (String) vPayloads.get(i);
                    ICUevent event = new ICUevent(payloads, returnTS);
                    cacheEvents.put(eventType, event);
                    trace("ICUGateway.setCacheEvents: event \"" + event.getEventType() + "\" --->cached.");
                } else
                    trace("ICUGateway.setCacheEvents: readEvent unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.setCacheEvents - exception thrown: " + e.getMessage());
                returnCode = -1;
            }
            return returnCode;
        }

        private int readEvents(String eventType, int subType, long startTime, long endTime, int nSamples, float deltaTime,
                               boolean returnTS, boolean bounds) {
            int returnCode = fetchEventValues(eventType, subType, startTime, endTime, nSamples, deltaTime, bounds, returnTS, true, true);

            try {
                if (returnCode != -1)
                    trace("ICUGateway.readEvent: fetchEventValues OK.");
                else
                    trace("ICUGateway.readEvent: fetchEventValues unsuccess.");
            } catch (Exception e) {
                System.out.println("ICUGateway.readEvent - exception thrown: " + e.getMessage());
                returnCode = -1;
            } // catch
            return returnCode;
        } // readEvents method
    } //Class
